/*
 * Builds TasksViewModel from a TasksRepository. get takes the repository from the stored provider
 * each time and passes it to newInstance, which calls the constructor.
 */
package com.norlevo.app.ui.screens.tasks;

import com.norlevo.app.domain.repository.TasksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TasksViewModel_Factory implements Factory<TasksViewModel> {
  /**
   * Resolved at each get, so the provider's scope decides whether view models share a repository.
   */
  private final Provider<TasksRepository> tasksRepositoryProvider;

  public TasksViewModel_Factory(Provider<TasksRepository> tasksRepositoryProvider) {
    this.tasksRepositoryProvider = tasksRepositoryProvider;
  }

  @Override
  public TasksViewModel get() {
    // No instance is cached, so every call returns a new view model.
    return newInstance(tasksRepositoryProvider.get());
  }

  public static TasksViewModel_Factory create(Provider<TasksRepository> tasksRepositoryProvider) {
    return new TasksViewModel_Factory(tasksRepositoryProvider);
  }

  /**
   * Construction without Dagger, given a ready repository.
   */
  public static TasksViewModel newInstance(TasksRepository tasksRepository) {
    return new TasksViewModel(tasksRepository);
  }
}
